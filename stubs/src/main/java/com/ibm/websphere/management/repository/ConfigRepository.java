// Stand-in for the application server's part of this name: the cell's configuration folder as repository, whose changes reach the listeners.
package com.ibm.websphere.management.repository;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.models.config.ConfigResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * The configuration folder of the cell as its repository. A document is named by its path relative to the folder,
 * with '/' and no leading or trailing slash (cells/&lt;cell&gt;/clusters/&lt;cluster&gt;/cluster.xml); names starting
 * with '.' (temporary files of {@link #write}) are not documents.
 * <p>
 * Change notice: {@link #start} takes the modification time and size of every document under cells/ and compares
 * them again every {@code xd.config.poll.ms} milliseconds (default 500). The documents added, deleted or modified
 * since the last look are one change set, sent as one ConfigRepositoryEvent to the listeners: onChangeStart to
 * each, then onChangeCompletion to each, on the watcher thread. Every process runs its own watcher over the same
 * folder, so an edit of a file there, or a workspace's synch in any process, reaches every process. Another sink of
 * the change sets (such as an admin service's config change listeners) joins with {@link #addListener}.
 */
public class ConfigRepository {
    private static final TraceComponent tc = Tr.register(ConfigRepository.class, "ConfigRepository", null);

    private final File root;
    private final List<ConfigRepositoryListener> listeners = new CopyOnWriteArrayList<>();
    private Map<String, String> documents;
    private volatile Thread watcher;

    public ConfigRepository(File root) {
        this.root = root;
        ConfigResource.register();
    }

    /** The file of a document or folder. */
    public File file(String uri) {
        return new File(root, uri);
    }

    /**
     * The names under uri, relative to the configuration folder: its folders when type is 2, its documents for
     * any other type (255: all); depth 1 lists the direct children, Integer.MAX_VALUE the whole tree.
     */
    public String[] listResourceNames(String uri, int type, int depth) {
        Path base = file(uri).toPath();
        if (!Files.isDirectory(base)) {
            return new String[0];
        }
        try (Stream<Path> paths = Files.walk(base, depth)) {
            return paths.filter(p -> !p.equals(base) && !p.getFileName().toString().startsWith(".")
                    && Files.isDirectory(p) == (type == 2)).map(this::uri).sorted().toArray(String[]::new);
        } catch (IOException | RuntimeException e) {
            Tr.warning(tc, "Cannot list " + uri + ": " + e);
            return new String[0];
        }
    }

    private String uri(Path path) {
        return root.toPath().relativize(path).toString().replace(File.separatorChar, '/');
    }

    /** Writes a document (a workspace's synch): to a temporary file beside it, then moved into place. */
    public void write(String uri, byte[] content) throws IOException {
        Path target = file(uri).toPath();
        Files.createDirectories(target.getParent());
        Path temporary = Files.createTempFile(target.getParent(), ".", ".tmp");
        Files.write(temporary, content);
        Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    public void addListener(ConfigRepositoryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConfigRepositoryListener listener) {
        listeners.remove(listener);
    }

    /** Starts the watcher (the launcher, before the components). */
    public synchronized void start() {
        documents = scan();
        long interval = Long.getLong("xd.config.poll.ms", 500);
        Thread thread = new Thread(() -> {
            while (watcher == Thread.currentThread()) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    return;
                }
                poll();
            }
        }, "ConfigRepositoryWatcher");
        thread.setDaemon(true);
        watcher = thread;
        thread.start();
    }

    /** Stops the watcher (the launcher, when the process stops). */
    public void stop() {
        Thread thread = watcher;
        watcher = null;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Compares the documents with the last look and sends the changes, if any, as one event. */
    private void poll() {
        Map<String, String> now = scan();
        List<ConfigChangeNotifier> changes = new ArrayList<>();
        now.forEach((uri, stamp) -> {
            if (!documents.containsKey(uri)) {
                changes.add(new ConfigChangeNotifier(0, uri));
            } else if (!documents.get(uri).equals(stamp)) {
                changes.add(new ConfigChangeNotifier(2, uri));
            }
        });
        documents.keySet().stream().filter(uri -> !now.containsKey(uri)).forEach(uri -> changes.add(new ConfigChangeNotifier(1, uri)));
        documents = now;
        if (changes.isEmpty()) {
            return;
        }
        ConfigRepositoryEvent event = new ConfigRepositoryEvent(changes.toArray(new ConfigChangeNotifier[0]));
        Tr.audit(tc, "Configuration changed: " + changes);
        for (ConfigRepositoryListener listener : listeners) {
            try {
                listener.onChangeStart(event);
            } catch (Throwable t) {
                Tr.warning(tc, "Config listener failed: " + listener + ": " + t);
            }
        }
        for (ConfigRepositoryListener listener : listeners) {
            try {
                listener.onChangeCompletion(event);
            } catch (Throwable t) {
                Tr.warning(tc, "Config listener failed: " + listener + ": " + t);
            }
        }
    }

    /** Modification time and size of each document under cells/, by name. */
    private Map<String, String> scan() {
        Map<String, String> found = new TreeMap<>();
        try {
            Files.walkFileTree(file("cells").toPath(), new SimpleFileVisitor<>() {
                public FileVisitResult visitFile(Path path, BasicFileAttributes attributes) {
                    if (!path.getFileName().toString().startsWith(".")) {
                        found.put(uri(path), attributes.lastModifiedTime() + " " + attributes.size());
                    }
                    return FileVisitResult.CONTINUE;
                }

                public FileVisitResult visitFileFailed(Path path, IOException e) {
                    return FileVisitResult.CONTINUE;
                }
            });
        } catch (IOException e) {
            Tr.warning(tc, "Cannot read the configuration folder " + root + ": " + e);
        }
        return found;
    }
}
