// Stand-in for a video compressor library that no registry here serves. It does not compress:
// compressVideo copies the source video into the destination folder and returns the copy's path.
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class SiliCompressor {
    private SiliCompressor() {
    }

    /**
     * The context is ignored here, where the library uses it.
     */
    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /** Copies videoFilePath into destinationDir and returns the copy's path. */
    public String compressVideo(String videoFilePath, String destinationDir) throws IOException {
        File source = new File(videoFilePath);
        if (!source.isFile()) {
            throw new FileNotFoundException("No video at " + videoFilePath);
        }
        File dir = new File(destinationDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + destinationDir);
        }
        File target = new File(dir, "VIDEO_" + System.currentTimeMillis() + "_" + source.getName());
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target.getPath();
    }
}
