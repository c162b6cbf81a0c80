package com.ibm.ws.wpf;

import com.ibm.ws.wpf.util.InputStreamIOWatchDog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.StringTokenizer;

import sun.rmi.rmic.Main;

/**
 * Command-line tool that regenerates the IIOP stub of one EJB class inside an EAR. It inserts a
 * WpfHelper.set partition call into each matching stub method, recompiles the stub, and writes it
 * back into the jar and the EAR.
 */
public class WPFStubUtil {
	static public boolean DEBUG = false;
	static public boolean verbose = false;
	static public boolean stubDebug = false;
	static public boolean toolKeep = false;
	private final static int STR_BUFFER_SIZE = 96;
	private final static int COMPILER_OPTS = 8;
	private final static int THREE = 3;
	private final static int FOUR = 4;
	private final static int FIVE = 5;
	private final static int SIX = 6;
	private final static int SEVEN = 7;

	public WPFStubUtil() {
		super();
	}

	/*
	 * Method Name: executeProcess Description: execute external OS Command
	 * and wait for it to finish; returns its exit value (-1 if it did not run).
	 */
	public final static int executeProcess(String[] cmdarray,
			String defaultpath, File WorkingDir) {
		Process proc = null;
		InputStreamIOWatchDog rootStdErrIOWatchDog = null;
		String extendedpath = "";
		StringBuffer thestrbuf = new StringBuffer(STR_BUFFER_SIZE);

		if (!(defaultpath.equals("")))
			thestrbuf.append(defaultpath).append(File.separatorChar);

		thestrbuf.append(cmdarray[0]);

		// The caller's array is modified in place. Later calls that reuse the same array therefore
		// pass "" as defaultpath, because element 0 already holds the full path.
		cmdarray[0] = new String(thestrbuf);

		Runtime rt = null;
		InputStreamIOWatchDog rootStdOutIOWatchDog = null;

		try {
			InputStream errStrm = null;

			rt = Runtime.getRuntime();

			if (verbose) {
				System.out.println("Working dir:" + WorkingDir);
				dumpStrArray(cmdarray);
			}
			proc = rt.exec(cmdarray, null, WorkingDir);

			errStrm = proc.getErrorStream();

			// Both output streams of the child are drained on their own threads. If nobody reads a
			// full pipe, the child can block and waitFor would never return.
			rootStdErrIOWatchDog = new InputStreamIOWatchDog(errStrm,
					InputStreamIOWatchDog.CHILD_PROC_STDERR, verbose, true);
			rootStdOutIOWatchDog = new InputStreamIOWatchDog(
					proc.getInputStream(),
					InputStreamIOWatchDog.CHILD_PROC_STDOUT, verbose);
			rootStdErrIOWatchDog.start();
			rootStdOutIOWatchDog.start();

			proc.waitFor();
			// Both watchdogs finish printing the child's output before the caller goes on.
			rootStdErrIOWatchDog.join();
			rootStdOutIOWatchDog.join();
			int pExitValue = proc.exitValue();
			if (verbose) {
				System.out.println("Exit Value:" + pExitValue);
			}
			return pExitValue;
		} catch (Exception e) {
			System.out.println(Messages.getMsg("FATAL_UNEX_EXCEPT",
					new Object[] { e }));
			e.printStackTrace();
		}
		return -1;
	}

	public static void main(String[] argv) {
		String earName = null;
		String jarName = null;
		String cls = null;
		String tempdirName = null;
		String rmicExtClassPath = null;
		String extDirs = null;

		for (int i = 0; i < argv.length; i++) {
			if (argv[i].equals("-ear"))
				earName = argv[i + 1];
			else if (argv[i].equals("-jar"))
				jarName = argv[i + 1];
			else if (argv[i].equals("-class")) {
				cls = argv[i + 1];
				// The class path must contain exactly one dot, the one before the extension.
				// "com/package/Class.class" passes, while "com.package.Class.class" and
				// "com/package/Class" exit.
				if (cls.indexOf('.') < 0) {
					System.out
							.println("Error: -class parameter needs to be of the form com/package/Class.class. Exiting");
					System.exit(1);
				} else if (cls.substring(0, cls.lastIndexOf('.')).indexOf('.') >= 0) {
					System.out
							.println("Error: -class parameter needs to be of the form com/package/Class.class. Exiting");
					System.exit(1);
				}
			} else if (argv[i].equals("-temp"))
				tempdirName = argv[i + 1];
			else if (argv[i].equals("-rmicextclasspath"))
				rmicExtClassPath = argv[i + 1].replace(';',
						File.pathSeparatorChar);
			else if (argv[i].equals("-extdirs"))
				extDirs = argv[i + 1].replace(';', File.pathSeparatorChar);
			else if (argv[i].equals("-stubDebug"))
				stubDebug = true;
			else if (argv[i].equals("-keep"))
				toolKeep = true;
			else if (argv[i].equals("-verbose"))
				verbose = true;
		}// loop to initialize all needed variables

		// -temp is required; new File(null) throws NullPointerException.
		File tempdirFile = new File(tempdirName);
		File CWD = new File("." + File.separator);
		try {
			// The cleanup at the end deletes top-level directories under the temp directory, so
			// the temp directory must not be the working directory.
			if (CWD.getCanonicalPath().equals(tempdirFile.getCanonicalPath())) {
				System.err
						.println("Error related to temp directory, the current working directory cannot be the temp directory.");
				System.exit(1);
			}
		} catch (IOException e) {
			System.err
					.println("Error evaluating temp directory, another directory must be used other than current working directory.");
			System.exit(1);
		}
		if (!tempdirFile.exists())
			tempdirFile.mkdirs();

		String tempDirCanPath = null;
		File tempDirFile = null;
		try {
			tempDirCanPath = new String(tempdirFile.getCanonicalPath());
			tempDirFile = new File(tempDirCanPath);
		} catch (IOException e) {
			System.err.println("Error acquring Temp Directory File Absolute Path ");
		}

		String jarInTempDirStr = new String(tempdirName + File.separator
				+ jarName);
		File delJarFileInTemp = new File(jarInTempDirStr);
		if (verbose) {
			if (delJarFileInTemp.exists())
				System.out.println("Removing previous jar file:"
						+ jarInTempDirStr);
			else
				System.out.println("Could not find old Jar file:"
						+ jarInTempDirStr);
		}// if verbose is on
		try {
			// Removes any copy left by an earlier run, so that the existence check after
			// extraction reflects this run only.
			delJarFileInTemp.delete();
		} catch (Exception e) {
		}
		Process p = null;
		String jarAbsPathStr = null;
		String targetedEarFilePathStr = new String(earName);
		String targetedEarFileStr = new String(tempdirName + File.separator
				+ earName);
		File targetedEarFile = new File(targetedEarFileStr);
		File targetedEarFilePath = new File(targetedEarFilePathStr);
		if (verbose) {
			System.out.println("Temp dir ear: " + targetedEarFileStr);
			System.out.println("Full path ear: " + targetedEarFilePathStr);
		}
		// The EAR may be named by its own path or by a name inside the temp directory. When both
		// exist, the given path is preferred.
		if (!targetedEarFilePath.exists() && !targetedEarFile.exists()) {
			System.err.println("Ear file ["
					+ earName
					+ "] not located in temp or the fully qualified name specified has not been found. Please, either place the ear file in "
					+ targetedEarFileStr
					+ " or fully specify the EAR's path name.");
			System.exit(1);

		}

		// Settle absolute EAR file path, preferring the path as given
		String targetedEarFileCanPath = null;

		try {
			if (targetedEarFilePath.exists()) {
				targetedEarFileCanPath = new String(targetedEarFilePath
						.getCanonicalPath());
			} else {
				targetedEarFileCanPath = new String(targetedEarFile
						.getCanonicalPath());
			}
			jarAbsPathStr = new String(targetedEarFileCanPath);
		} catch (IOException e) {
			System.err.println("Error acquring Targeted Ear File Absolute Path ");
		}
		if (verbose) {
			System.out.println("Targeted Ear File Absolute Path ="
					+ jarAbsPathStr);
		}
		// **** Extract ejb jar from ear
		System.out.println(Messages.getMsg("INFO_UNPACK_EAR",
				new Object[] { earName }));
		String cmdarray[] = new String[FOUR];
		String tmpName = System.getProperty("os.name");
		if (tmpName.startsWith("Windows")) {
			cmdarray[0] = "jar.exe";
		} else {
			cmdarray[0] = "jar";
		}
		cmdarray[1] = "-xvf";
		cmdarray[2] = jarAbsPathStr;
		cmdarray[THREE] = jarName;
		executeProcess(cmdarray, System.getProperty("java.home")
				+ File.separator + "bin", tempdirFile);

		// Because executeProcess reports no failure, the presence of the extracted jar is the only
		// success check for this step.
		if (!(new File(jarInTempDirStr)).exists()) {
			System.out
					.println("EJB jar has not been extracted from ear. Make sure you are using correct ear and EJB jar file names. Exiting");
			System.exit(1);
		}

		// ***** Unpack ejb jar
		System.out.println(Messages.getMsg("INFO_UNPACK_JAR",
				new Object[] { jarName }));
		// Element 0 already holds the full jar path from the previous call. This run extracts only
		// the bean class from the EJB jar.
		cmdarray[2] = jarName;
		cmdarray[THREE] = cls;
		executeProcess(cmdarray, "", tempdirFile);

		// *******Remove old stub class
		String clsPackage = new String(cls.replace('/', File.separatorChar)
				.substring(0, cls.lastIndexOf("/")));
		String clsPackageCanPath = new String(tempDirCanPath + File.separator
				+ cls.replace('/', File.separatorChar).substring(0,
						cls.lastIndexOf("/")));
		String clsName = new String(cls.substring(cls.lastIndexOf("/") + 1,
				cls.lastIndexOf(".")));
		String stubClassName = new String(clsPackage + File.separatorChar
				+ "_" + clsName + "_Stub.class");
		String stubSrcName = new String(clsPackage + File.separatorChar + "_"
				+ clsName + "_Stub.java");
		String stubSrcAbsName = new String(clsPackageCanPath
				+ File.separatorChar + "_" + clsName + "_Stub.java");
		// Rename stub file to avoid file name conflict
		String stubSrcOrigAbsName = new String(clsPackageCanPath
				+ File.separatorChar + "_" + clsName + "_Stub_bak.java");
		if (verbose) {
			System.out.println("Stub Dir:" + stubSrcAbsName);
			System.out
					.println("Relative Stub Origingal Src:" + stubSrcOrigAbsName);
			System.out.println("Stub File:" + clsName);
			System.out.println("Relative Stub Class File:" + stubClassName);
			System.out.println("Relative Stub Src:" + stubSrcName);

		}// if verbose is on
		File delStubFile = new File(stubSrcAbsName);
		try {
			// Removes any earlier stub source so that the file present after rmic is the freshly
			// generated one.
			delStubFile.delete();
		} catch (Exception e) {
		}

		// ************ Generate new stub class
		System.out.println(Messages.getMsg("INFO_RMIC_STUB"));
		String rmicCompileOpts[] = new String[COMPILER_OPTS];

		if (rmicExtClassPath == null) {
			rmicCompileOpts[0] = "-d";
			rmicCompileOpts[1] = tempDirCanPath;
			rmicCompileOpts[2] = "-classpath";
			rmicCompileOpts[THREE] = "."
					+ System.getProperty("path.separator")
					+ System.getProperty("java.class.path");
			rmicCompileOpts[FOUR] = "-g";
			rmicCompileOpts[FIVE] = "-verbose";
			rmicCompileOpts[SIX] = "-keep";
			// -iiop produces the _Class_Stub names assumed above, and -keep retains the .java
			// source that is rewritten below. Both branches fill exactly COMPILER_OPTS entries.
			rmicCompileOpts[SEVEN] = "-iiop";
		} else {
			rmicCompileOpts[0] = "-d";
			rmicCompileOpts[1] = tempDirCanPath;
			rmicCompileOpts[2] = "-classpath";
			rmicCompileOpts[THREE] = "."
					+ System.getProperty("path.separator")
					+ System.getProperty("java.class.path")
					+ System.getProperty("path.separator") + rmicExtClassPath;
			rmicCompileOpts[FOUR] = "-g";
			rmicCompileOpts[FIVE] = "-verbose";
			rmicCompileOpts[SIX] = "-keep";
			rmicCompileOpts[SEVEN] = "-iiop";
		}

		// Build the rmic argument list, followed by the class to process
		String[] rmicArgs = new String[rmicCompileOpts.length + 1];
		int i;
		String rmicCommandLine = new String("rmic");
		for (i = 0; i < rmicCompileOpts.length; i++) {
			rmicArgs[i] = rmicCompileOpts[i];
			rmicCommandLine = rmicCommandLine + " " + rmicCompileOpts[i];
		}

		// Turns "com/package/Class.class" into "com.package.Class". Validation guarantees that the
		// first dot is the extension dot.
		rmicArgs[rmicCompileOpts.length] = cls.replace('/', '.').substring(0,
				cls.indexOf("."));
		if (verbose) {
			System.out.println("  rmic command line: " + rmicCommandLine + " "
					+ cls.replace('/', '.').substring(0, cls.indexOf(".")));
		}

		// compile may overwrite entries of the array it is given, so it receives a copy.
		String[] rmicArgsTmp = new String[rmicArgs.length];
		System.arraycopy(rmicArgs, 0, rmicArgsTmp, 0, rmicArgs.length);

		try {
			Main rmic = new Main(System.out, "rmic");

			if (rmic.compile(rmicArgsTmp) == false) {
				System.out.println("rmic failed. exiting");
				System.exit(1);
			}
		} catch (Exception e) {
			System.out.println(Messages.getMsg("FATAL_UNEX_EXCEPT",
					new Object[] { e }));
			e.printStackTrace();
		}

		// Store unmodified stub src file
		File file = new File(stubSrcAbsName);
		File orig = new File(stubSrcOrigAbsName);
		// The generated source is moved aside before the whole jar is extracted, so that a stub
		// source inside the jar cannot replace it. After the two renames below, the rmic output
		// sits under the _bak name and serves as input, and the rewritten stub goes to the
		// original name. renameTo results are not checked, and its behaviour when the target
		// exists depends on the platform.
		file.renameTo(orig);

		//**************** Extract the whole ejb jar
		System.out.println(Messages.getMsg("INFO_UPDATE_STUB"));
		cmdarray[THREE] = "";
		executeProcess(cmdarray, "", tempdirFile);

		orig.renameTo(file);
		File dest = new File(stubSrcOrigAbsName);
		file.renameTo(dest);

		try {
			FileReader origFile = new FileReader(dest);
			BufferedReader origBfr = new BufferedReader(origFile);
			FileWriter modifiedSrcStub = new FileWriter(stubSrcAbsName);
			BufferedWriter modifiedSrcStubBufer = new BufferedWriter(
					modifiedSrcStub);
			// An empty stub source leaves line null, and the tokenizer then throws; the catch
			// below exits with status 1.
			String line = origBfr.readLine();
			StringTokenizer stToken = new StringTokenizer(line);
			String declarationReturnType = null;
			String declarationSignature = null;

			int methodCtr;
			// Both classes are loaded through this JVM's class path. For example,
			// "com/package/_Class_Stub.class" becomes "com.package._Class_Stub".
			Method interfaceMethodList[] = Class.forName(
					cls.substring(0, cls.lastIndexOf(".")).replace('/', '.'))
					.getDeclaredMethods();
			Method stubClassMethodList[] = Class.forName(
					stubClassName.substring(0, stubClassName.lastIndexOf("."))
							.replace(File.separatorChar, '.'))
					.getDeclaredMethods();
			int inSideStubClassMethodList = 0;
			int declaredMethodCounter = 0;
			int compareParameterTypeOfMethods = 0;

			while (line != null) { // until not end of the file
				// iterate all service methods of the parent class
				for (methodCtr = 0; methodCtr < interfaceMethodList.length; methodCtr++) {
					String mName = interfaceMethodList[methodCtr].getName();
					String mReturnType = typeName(interfaceMethodList[methodCtr]
							.getReturnType());
					// Class.toString gives "class java.lang.String" or "interface p.I", but
					// primitives give "int" with no space. Reference arrays are turned into source
					// form: "class [Ljava.lang.String;" becomes "java.lang.String[]". Array types
					// are named in source form, such as "int[]" or "java.lang.String[][]".
					if (mReturnType.indexOf(" ") >= 0) {
						mReturnType = mReturnType.substring(mReturnType
								.indexOf(" ") + 1);
						if (mReturnType.indexOf("[L") == 0) {
							mReturnType = mReturnType.substring(2,
									mReturnType.lastIndexOf(";"))
									+ "[]";
						}
					}
					Class mArgList[] = interfaceMethodList[methodCtr]
							.getParameterTypes();
					// check no matter what is the order if all service method
					// of
					// parent class is present in stub class or not.
					// iterate all service methods of the stub class
					for (inSideStubClassMethodList = 0; inSideStubClassMethodList < stubClassMethodList.length; inSideStubClassMethodList++) {
						boolean eqlArgList = false;

						String smName = stubClassMethodList[inSideStubClassMethodList]
								.getName();

						// Normalize the return type name of the stub method
						String smReturnType = typeName(stubClassMethodList[inSideStubClassMethodList]
								.getReturnType());
						if (smReturnType.indexOf(" ") >= 0) {
							smReturnType = smReturnType.substring(smReturnType
									.indexOf(" ") + 1);
							if (smReturnType.indexOf("[L") == 0) {
								smReturnType = smReturnType.substring(2,
										smReturnType.lastIndexOf(";"))
										+ "[]";
							}
						}
						Class smArgList[] = stubClassMethodList[inSideStubClassMethodList]
								.getParameterTypes();
						String smArgListStr[] = new String[smArgList.length];

						// Normalize the parameter type names of the stub method
						for (compareParameterTypeOfMethods = 0; compareParameterTypeOfMethods < smArgListStr.length; compareParameterTypeOfMethods++) {
							smArgListStr[compareParameterTypeOfMethods] = typeName(smArgList[compareParameterTypeOfMethods]);
							if (smArgListStr[compareParameterTypeOfMethods]
									.indexOf(" ") >= 0) {
								smArgListStr[compareParameterTypeOfMethods] = smArgListStr[compareParameterTypeOfMethods]
										.substring(smArgListStr[compareParameterTypeOfMethods]
												.indexOf(" ") + 1);
								if (smArgListStr[compareParameterTypeOfMethods]
										.indexOf("[L") == 0) {
									smArgListStr[compareParameterTypeOfMethods] = smArgListStr[compareParameterTypeOfMethods]
											.substring(
													2,
													smArgListStr[compareParameterTypeOfMethods]
															.lastIndexOf(";"))
											+ "[]";
								}
							}
						}

						String mArgListStr[] = new String[smArgList.length];
						// If all above test case passed then method is same,
						// otherwise
						// different
						if (mName.equals(smName) && mReturnType.equals(smReturnType)
								&& Arrays.equals(mArgList, smArgList)) {
							// the stub method matches a service method, so
							// parse its declaration from the current line
							// reset the counter
							declaredMethodCounter = 0;
							// The declaration line is tokenized on whitespace, so the method name
							// and the first parameter type arrive as one token. For "public
							// java.lang.String foo(int arg0, java.lang.String arg1) throws ...",
							// the tokens are "public", "java.lang.String", "foo(int", "arg0,",
							// "java.lang.String", "arg1)". If the line has no return type or name
							// token, nextToken throws NoSuchElementException and the outer catch
							// exits with status 1.
							if (stToken.hasMoreTokens()) {
								String s = stToken.nextToken(); // get public
								if (s.equals("public")) { // it is a public
									// service method of
									// parent class
									declarationReturnType = stToken.nextToken(); // get return type
									String tmp = stToken.nextToken(); // get signature of service method
									if (tmp.indexOf('(') >= 0) { // it is a method type signature
										declarationSignature = tmp.substring(0,
												tmp.lastIndexOf('(')); // get name of the method
										// Get the all services method parameter
										// type as return string array
										try {
											if (tmp.indexOf(')') < 0) { // argument list starts inside the same token
												mArgListStr[declaredMethodCounter] = tmp
														.substring(tmp
																.lastIndexOf('(') + 1);
												declaredMethodCounter++;
												// each argument is a type token
												// followed by a name token; stop
												// at the end of the argument list
												while (stToken
														.hasMoreTokens()
														&& (declaredMethodCounter < smArgList.length)
														&& stToken.nextToken()
																.indexOf(')') < 0) {
													mArgListStr[declaredMethodCounter] = stToken
															.nextToken();
													declaredMethodCounter++;
												} // inner
												// while
											} // outer
											// if
											eqlArgList = true;
										} // try
										catch (ArrayIndexOutOfBoundsException ex) {
										} // catch
									} // if
								} // if
							} else {
								eqlArgList = false;
							} // else
							// Reduce the stub return type to its simple name
							// when the declaration uses the simple name
							if (declarationReturnType != null
									&& declarationReturnType.indexOf(".") < 0 &&
									smReturnType.indexOf(".") >= 0) {
								if (declarationReturnType
										.equals(smReturnType
												.substring(smReturnType.lastIndexOf('.') + 1))) {
									smReturnType = smReturnType.substring(smReturnType
											.lastIndexOf('.') + 1);
								}// if
							}// if

							// ******* Align argument type names with the
							// declaration before comparision
							if (eqlArgList == true && declarationSignature.equals(smName)
									&& declarationReturnType.equals(smReturnType)) {
								if (mArgListStr.length == smArgListStr.length) {
									for (int arnCtr = 0; arnCtr < mArgListStr.length; arnCtr++) {
										// Check declared argument is fully
										// qualified, not possible to compare
										// with smart string if it is.
										if (mArgListStr[arnCtr] != null && mArgListStr[arnCtr].indexOf(".") < 0) {
											// Check the stub method argument is
											// fully qualified
											if (smArgListStr[arnCtr].indexOf(".") >= 0) {
												if (mArgListStr[arnCtr]
														.equals(smArgListStr[arnCtr]
																.substring(smArgListStr[arnCtr]
																		.lastIndexOf('.') + 1))) {
													smArgListStr[arnCtr] = smArgListStr[arnCtr]
															.substring(smArgListStr[arnCtr]
																	.lastIndexOf('.') + 1);
												}// if
											}// if
										}// if
									}// for
								}// if
							}// if
							// ************

							// Check if service method is a federated method, if
							// yes then add the partion
							if (eqlArgList == true && declarationSignature.equals(smName)
									&& declarationReturnType.equals(smReturnType)) {
								// compare with smart string (after above
								// justification)
								if (Arrays.equals(smArgListStr, mArgListStr)) {
									modifiedSrcStubBufer.write(line); // write original line to destination
									modifiedSrcStubBufer.newLine();
									line = origBfr.readLine();
									// ***** build the partition key call
									String keyMethod = cls.substring(
											cls.lastIndexOf("/") + 1,
											cls.lastIndexOf("."))
											+ "_PartitionKey.";
									keyMethod += stubClassMethodList[inSideStubClassMethodList]
											.getName();
									keyMethod += "(";
									for (int m = 0; m < stubClassMethodList[inSideStubClassMethodList]
											.getParameterTypes().length; m++) {
										if (m < stubClassMethodList[inSideStubClassMethodList]
												.getParameterTypes().length - 1) {
											keyMethod += "arg" + m + ",";
										} else {
											keyMethod += "arg" + m;
										} // else
									} // for
									keyMethod += ")";

									if (stubDebug) {
										modifiedSrcStubBufer
												.write("String partition=" + keyMethod);
										modifiedSrcStubBufer.write(";");
										modifiedSrcStubBufer.newLine();
										modifiedSrcStubBufer
												.write("System.out.println(\"WPFDBG: Stub class is "
														+ stubSrcAbsName.substring(stubSrcAbsName
																.lastIndexOf(File.separator) + 1)
														+ "\");");
										modifiedSrcStubBufer.newLine();
										modifiedSrcStubBufer
												.write("System.out.println(\"WPFDBG: Partition Key class is "
														+ keyMethod.substring(0, keyMethod
																.indexOf(".")) + "\");");
										modifiedSrcStubBufer.newLine();
										modifiedSrcStubBufer
												.write("System.out.println(\"WPFDBG: Partition Key method is "
														+ keyMethod.substring(keyMethod
																.indexOf(".") + 1) + "\");");
										modifiedSrcStubBufer.newLine();
										modifiedSrcStubBufer
												.write("System.out.println(\"WPFDBG: Partition value is \"+partition);");
										modifiedSrcStubBufer.newLine();
										modifiedSrcStubBufer
												.write("com.ibm.websphere.wpf.WpfHelper.set(partition,_orb());");
										modifiedSrcStubBufer.newLine();

										String origLine = line;
										while (origLine != null) {
											if ((origLine.indexOf("isLocal")) != -1) {
												modifiedSrcStubBufer.newLine();
												modifiedSrcStubBufer.write("if (true) {");
												modifiedSrcStubBufer.newLine();
												line = origBfr.readLine();
												break;
											}// if
											else {
												modifiedSrcStubBufer.write(origLine);
												modifiedSrcStubBufer.newLine();
											}// else
											origLine = origBfr.readLine();
										}// while
									}// if
									else {
										modifiedSrcStubBufer
												.write("com.ibm.websphere.wpf.WpfHelper.set(");
										modifiedSrcStubBufer.write(keyMethod);
										modifiedSrcStubBufer.write(",_orb());");
										modifiedSrcStubBufer.newLine();

										String tmpLine = line;
										while (tmpLine != null) {
											// Body lines are copied until the first line
											// containing "isLocal". That line is replaced by "if
											// (true) {", so the block it opened always runs, and
											// reading resumes after it. If no such line exists,
											// everything up to the end of the file is copied here.
											if ((tmpLine.indexOf("isLocal")) != -1) {
												modifiedSrcStubBufer.newLine();
												modifiedSrcStubBufer.write("if (true) {");
												modifiedSrcStubBufer.newLine();
												line = origBfr.readLine();
												break;
											}// if
											else {
												modifiedSrcStubBufer.write(tmpLine);
												modifiedSrcStubBufer.newLine();
											}// else
											tmpLine = origBfr.readLine();
										}// while
									}// else
								}// if
							}// if
						}// if
						// Tokens of the current line are consumed by the match above, so the
						// tokenizer is rebuilt after every stub method. This lets each comparison
						// start again at the line's first token.
						stToken = new StringTokenizer(line);
					}// inner for
				}// outer for
				// Any line not consumed by an insertion is copied unchanged.
				modifiedSrcStubBufer.write(line);
				modifiedSrcStubBufer.newLine();
				line = origBfr.readLine();
				if (line != null) {
					stToken = new StringTokenizer(line);
				}// if
			}// while
			origBfr.close();
			modifiedSrcStubBufer.close();
			origFile.close();
			modifiedSrcStub.close();
		}// try ***Processing of the Stub
		catch (Exception e) {
			System.out.println(Messages.getMsg("FATAL_UNEX_EXCEPT",
					new Object[] { e }));
			e.printStackTrace();
			System.exit(1);
		}// catch

		// **************** COMPILE Stub ****************
		// get the value of "was.install.root" variable to add the lib classpath
		String wasRootValueStr = System.getProperty("was.install.root");
		// The stub needs the ORB, WpfHelper and the application's partition key class: the jars of
		// ${was.install.root}/lib, the temp directory and this tool's class path. With
		// was.install.root "/opt/was" on Unix, this gives "/opt/was/lib/*:.:<class path>".
		String classValueStr = new String(wasRootValueStr
				+ System.getProperty("file.separator") + "lib"
				+ System.getProperty("file.separator") + "*"
				+ System.getProperty("path.separator") + "."
				+ System.getProperty("path.separator") + System.getProperty("java.class.path"));

		System.out.println(Messages.getMsg("INFO_COMPILE_STUB"));
		String javacCmdarray[] = new String[FOUR];
		if (tmpName.startsWith("Windows")) {
			javacCmdarray[0] = "javac.exe";
		} else {
			javacCmdarray[0] = "javac";
		}
		// -extdirs is refused since Java 9, so the directories go on the class path.
		javacCmdarray[1] = new String("-cp");
		if (extDirs == null) {
			javacCmdarray[2] = classValueStr;
		} else {
			javacCmdarray[2] = classValueStr
					+ System.getProperty("path.separator") + extDirs;
		}
		// The path is relative, resolved against the temp directory used as the working directory.
		javacCmdarray[THREE] = new String(stubSrcName);
		// Without a compiled stub the jar would get the unmodified rmic stub, so the tool stops.
		if (executeProcess(javacCmdarray, System.getProperty("java.home")
				+ File.separator + "bin", tempDirFile) != 0) {
			System.out.println("javac failed. exiting");
			System.exit(1);
		}

		//**************** Append stub to jar and jar to ear
		System.out.println(Messages.getMsg("INFO_JAR",
				new Object[] { jarName }));
		String updateCmdarray[] = new String[FIVE];
		if (tmpName.startsWith("Windows")) {
			updateCmdarray[0] = "jar.exe";
		} else {
			updateCmdarray[0] = "jar";
		}
		// Adds the compiled stub and its source to the extracted jar. The jar is then added back
		// into the EAR at its resolved path, which updates that EAR in place.
		updateCmdarray[1] = "-uvf";
		updateCmdarray[2] = jarName;
		String classFileAbsName = stubSrcAbsName.substring(0,
				stubSrcAbsName.lastIndexOf(".")) + ".class";
		updateCmdarray[THREE] = stubClassName;
		updateCmdarray[FOUR] = stubSrcName;

		executeProcess(updateCmdarray, System.getProperty("java.home")
				+ java.io.File.separator + "bin", tempdirFile);
		System.out.println(Messages
				.getMsg("INFO_EAR", new Object[] { earName }));

		String earUpdateCmdarray[] = new String[FOUR];
		// Element 0 was already expanded to the full jar path, hence the empty default path below.
		earUpdateCmdarray[0] = updateCmdarray[0];
		earUpdateCmdarray[1] = updateCmdarray[1];
		earUpdateCmdarray[2] = jarAbsPathStr;
		earUpdateCmdarray[THREE] = jarName;

		executeProcess(earUpdateCmdarray, "", tempdirFile);

		if (toolKeep == false) {

			// ******** Cleaning up
			System.out.println("Cleaning up");
			String tmpDir = new String(tempdirName + File.separator
					+ cls.substring(0, cls.indexOf("/")));
			String tmpDir2 = new String(tempdirName + File.separator + "org");

			delete(new File(tmpDir));
			delete(new File(tmpDir2));
		}// if

		File delJarFileInTempPath = new File(jarInTempDirStr);
		if (verbose) {
			if (delJarFileInTempPath.exists())
				System.out
						.println("Removing jar file:" + jarInTempDirStr);
			else
				System.out.println("Could not find old Jar file:"
						+ jarInTempDirStr);
		}// if verbose is on
		try {
			if (toolKeep == false)
				delJarFileInTempPath.delete();
		} catch (Exception e) {
		}

	}// main function

	private static String typeName(Class c) {
		return c.isArray() ? c.getCanonicalName() : c.toString();
	}

	/**
	 * Deletes children before the directory itself and stops at the first failure. A path that
	 * does not exist returns false.
	 */
	public static boolean delete(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = delete(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// If dir is a file, we just try to delete it; if it is a dir,
		// it should be empty because we have cleaned all children
		// firstly.
		return dir.delete();
	}

	/***
	 * debugging utility function to dump string array to stdout
	 */
	public static void dumpStrArray(String[] a) {
		for (int i = 0; i < a.length; i++) {
			System.out.print(a[i]);
			System.out.print(" ");
		}// end for
		System.out.println();
	}// end dumpStrArray

} // public class WPFStubUtil
