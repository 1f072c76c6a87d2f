package com.bridetra.starcraft.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // a folder holding a subfolder and a file goes as a whole
    @Test
    public void deletingAFolderDeletesAllItHolds() throws Exception {
        File dir = folder.newFolder("cache");
        new File(dir, "a").mkdir();
        new File(dir, "a/b.txt").createNewFile();
        new File(dir, "c.txt").createNewFile();
        assertTrue(FileUtils.deleteIfExists(dir.getPath()));
        assertFalse(dir.exists());
        assertFalse(FileUtils.deleteIfExists(dir.getPath()));
    }
}
