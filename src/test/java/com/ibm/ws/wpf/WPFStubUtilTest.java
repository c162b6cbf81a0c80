/*
 * Builds a minimal EAR holding one EJB jar with a remote interface and its partition key class. It
 * then runs WPFStubUtil's command line on that EAR in a separate JVM whose working directory is
 * the temp folder. Afterwards it reopens the EAR and checks that both the generated stub source
 * and its compiled class inside the EJB jar call WpfHelper.set with the key computed by
 * Hello_PartitionKey. `zip` packs the build output, and `entry` reads nested zips back from bytes.
 */
package com.ibm.ws.wpf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** WPFStubUtil run from its command line on a small EAR. */
class WPFStubUtilTest {
    @TempDir
    Path dir;

    static void zip(Path zip, Path base, List<String> names) throws IOException {
        // Each name is both the entry name and a path relative to `base`. Only file entries are
        // written, with no directory entries.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip.toFile()))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(Files.readAllBytes(base.resolve(name)));
            }
        }
    }

    /** The bytes of an entry of a zip held in bytes. */
    static byte[] entry(byte[] zip, String name) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // The entries are scanned in order and the first one with a matching name wins.
            // readAllBytes reads only up to the end of that entry.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.getName().equals(name)) {
                    return in.readAllBytes();
                }
            }
        }
        throw new AssertionError("no entry " + name);
    }

    @Test
    void theStubInTheEarSetsThePartitionKeyBeforeEachRemoteCall() throws Exception {
        Path src = Files.createDirectories(dir.resolve("src/demo"));
        // Overloaded hi methods and array parameters, including a two-dimensional one, make the
        // generated stub handle overloads and array types.
        Files.writeString(src.resolve("Hello.java"), "package demo; public interface Hello extends javax.ejb.EJBObject {"
                + " String hi(String name, int times) throws java.rmi.RemoteException; String hi() throws java.rmi.RemoteException;"
                + " int[] sum(int[] v, String[][] w) throws java.rmi.RemoteException; }");
        // For each remote method there is a static method with the same parameters that returns
        // the partition key. hi(name, times) returns `name`.
        Files.writeString(src.resolve("Hello_PartitionKey.java"), "package demo; public class Hello_PartitionKey {"
                + " public static String hi(String name, int times) { return name; } public static String hi() { return null; }"
                + " public static String sum(int[] v, String[][] w) { return null; } }");
        Path classes = Files.createDirectories(dir.resolve("classes"));
        // The test class path supplies javax.ejb, and -proc:none turns off annotation processing.
        // A result of 0 means the compile succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-cp",
                System.getProperty("java.class.path"), "-d", classes.toString(), src.resolve("Hello.java").toString(),
                src.resolve("Hello_PartitionKey.java").toString()));
        zip(dir.resolve("HelloEJB.jar"), classes, List.of("demo/Hello.class", "demo/Hello_PartitionKey.class"));
        // The EJB jar sits at the root of the EAR under the name passed as -jar.
        zip(dir.resolve("Hello.ear"), dir, List.of("HelloEJB.jar"));

        Path temp = Files.createDirectories(dir.resolve("temp")); // on the class path: the tool loads the classes it extracts there
        // The working directory is `dir`, so the relative paths Hello.ear, HelloEJB.jar and temp
        // all resolve inside the test folder.
        Process p = new ProcessBuilder(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path") + File.pathSeparator + temp, WPFStubUtil.class.getName(),
                "-ear", "Hello.ear", "-jar", "HelloEJB.jar", "-class", "demo/Hello.class", "-temp", "temp"))
                .directory(dir.toFile()).redirectErrorStream(true).start();
        String output;
        // All output is read before waitFor, so the child cannot block on a full pipe.
        try (InputStream in = p.getInputStream()) {
            output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(0, p.waitFor(), output);
        assertTrue(output.contains("WPFC0075I"), output);

        // The stub is read from the jar inside Hello.ear itself, which shows that the tool wrote
        // its results back into the EAR.
        byte[] ejbJar = entry(Files.readAllBytes(dir.resolve("Hello.ear")), "HelloEJB.jar");
        String source = new String(entry(ejbJar, "demo/_Hello_Stub.java"), StandardCharsets.UTF_8);
        // Generated parameters are named arg0, arg1 and so on in order. The partition key is set
        // before the body of the remote call begins.
        assertTrue(source.contains("public String hi(String arg0, int arg1) throws java.rmi.RemoteException {\n"
                + "com.ibm.websphere.wpf.WpfHelper.set(Hello_PartitionKey.hi(arg0,arg1),_orb());\n\nif (true) {"), source);
        assertTrue(source.contains("public int[] sum(int[] arg0, String[][] arg1) throws java.rmi.RemoteException {\n"
                + "com.ibm.websphere.wpf.WpfHelper.set(Hello_PartitionKey.sum(arg0,arg1),_orb());"), source);
        // ISO_8859_1 maps each byte to one char, so the class bytes can be searched for the
        // slash-form class names that the compiled stub refers to.
        String stub = new String(entry(ejbJar, "demo/_Hello_Stub.class"), StandardCharsets.ISO_8859_1);
        assertTrue(stub.contains("com/ibm/websphere/wpf/WpfHelper") && stub.contains("demo/Hello_PartitionKey"));
    }
}
