package com.solraria.lang;

import com.solraria.SolraRia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.stream.Stream;

/** Copies a quest folder, as it was loaded, into a new folder beside it. */
public final class QuestBackup {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    private QuestBackup() {}

    /**
     * Copies the whole folder to {@code <name>-backup-<time>} beside it; a name already taken gets a
     * number, so no earlier backup is overwritten. Failures are logged, not thrown.
     */
    public static void snapshot(Path folder) {
        Path source = folder.toAbsolutePath().normalize();
        String name = source.getFileName() + "-backup-" + LocalDateTime.now().format(STAMP);
        Path target = source.resolveSibling(name);

        for (int i = 2; Files.exists(target); i++) {
            target = source.resolveSibling(name + "-" + i);
        }

        try (Stream<Path> files = Files.walk(source)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Files.copy(path, target.resolve(source.relativize(path).toString()));
            }
            SolraRia.LOGGER.info("backed up the quest folder to {}", target);
        } catch (IOException e) {
            SolraRia.LOGGER.error("cannot back up {}: {}", source, e.toString());
        }
    }
}
