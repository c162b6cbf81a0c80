/*
 * Copies the stub configuration into a temporary folder and starts a node agent over it. It then
 * checks the members of the sample cluster. Next it adds a new cluster document, waits for the
 * configuration repository to report the change, and reads the new cluster's members. Finally it
 * deletes the document and checks the cluster is gone. A listener queue records the repository's
 * start and completion events in the order they arrive, and each poll waits up to 5 seconds for
 * the next one.
 */
package com.ibm.ws.xd.admin.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.websphere.management.repository.ConfigRepositoryEvent;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.ConfigRepositoryListener;
import com.ibm.ws.runtime.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Cluster members read from the configuration folder of a running process, which notices a new cluster document. */
class ConfigUtilsTest {
    @TempDir
    Path config;

    @Test
    void clusterMembersOfSampleAndOfAddedCluster() throws Exception {
        // Files.walk lists each directory before its contents, so every folder is created before
        // files are copied into it. The existence check skips the root, which resolves to the
        // temporary folder itself.
        try (Stream<Path> files = Files.walk(Path.of("stubs/config"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = config.resolve(Path.of("stubs/config").relativize(file).toString());
                if (!Files.exists(copy)) {
                    Files.copy(file, copy);
                }
            }
        }
        // The property is set before the launch below, so it is already in place when the process
        // starts.
        System.setProperty("xd.config.poll.ms", "100");
        Launcher.Server server = Launcher.start("NodeAgent", "SampleCell", "SampleNode", "nodeagent", config.toString());
        try {
            BlockingQueue<String> seen = new LinkedBlockingQueue<>();
            ConfigRepositoryFactory.getConfigRepository().addListener(new ConfigRepositoryListener() {
                public void onRepositoryLock() {
                }

                public void onRepositoryUnlock() {
                }

                public void onRepositoryEpochRefresh() {
                }

                public void onChangeStart(ConfigRepositoryEvent event) {
                    seen.add("start " + Arrays.toString(event.getChanges()));
                }

                public void onChangeCompletion(ConfigRepositoryEvent event) {
                    seen.add("completion " + Arrays.toString(event.getChanges()));
                }
            });
            assertEquals("[SampleCell/SampleNode/server1, SampleCell/SampleNode/server2]",
                    Arrays.toString(ConfigUtils.getClusterMemberKeys("SampleCluster")));

            Path cluster = config.resolve("cells/SampleCell/clusters/NewCluster/cluster.xml");
            Files.createDirectories(cluster.getParent());
            // The document is written outside the clusters folder and then moved in, so it appears
            // there whole in one step rather than while it is still being written.
            Files.writeString(config.resolve("cluster.xml"), "<topology.cluster:ServerCluster name=\"NewCluster\">"
                    + "<members memberName=\"server2\" nodeName=\"SampleNode\"/></topology.cluster:ServerCluster>");
            Files.move(config.resolve("cluster.xml"), cluster);
            // Paths in the events are relative to the configuration root, and the start event
            // arrives before the completion event.
            assertEquals("start [added cells/SampleCell/clusters/NewCluster/cluster.xml]", seen.poll(5, TimeUnit.SECONDS));
            assertEquals("completion [added cells/SampleCell/clusters/NewCluster/cluster.xml]", seen.poll(5, TimeUnit.SECONDS));
            assertEquals(new ServerKey("SampleCell", "SampleNode", "server2"), ConfigUtils.getClusterMemberKeys("NewCluster")[0]);

            Files.delete(cluster);
            // Only the presence of the delete's start event is checked; its completion event must
            // then report the deletion.
            assertNotNull(seen.poll(5, TimeUnit.SECONDS));
            assertEquals("completion [deleted cells/SampleCell/clusters/NewCluster/cluster.xml]", seen.poll(5, TimeUnit.SECONDS));
            // Once its document is deleted, a cluster's member lookup returns null rather than an
            // empty array.
            assertEquals(null, ConfigUtils.getClusterMemberKeys("NewCluster"));
        } finally {
            // The process is stopped in finally so a failed assertion does not leave it running
            // for other test classes.
            server.stop();
        }
    }
}
