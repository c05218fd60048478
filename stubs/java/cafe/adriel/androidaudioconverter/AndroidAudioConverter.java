package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

/**
 * Stand-in for AndroidAudioConverter (cafe.adriel, not served here), which transcodes a recording
 * with a bundled FFmpeg. A plain stand-in: there is no encoder to load, so load() always succeeds;
 * convert() writes the recording's audio, unchanged, to a file beside it named after it with the
 * target format's extension (rec.amr -> rec.mp3), off the main thread, then reports that file, or
 * the failure (e.g. a missing recording), to the callback on the main thread.
 */
public class AndroidAudioConverter {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private File file;
    private AudioFormat format = AudioFormat.MP3;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    public static void load(Context context, final ILoadCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        this.file = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        final File in = file;
        final IConvertCallback cb = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = convert(in);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(out);
                        }
                    });
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onFailure(e);
                        }
                    });
                }
            }
        }, "audio-convert").start();
    }

    private File convert(File in) throws IOException {
        if (in == null || !in.isFile()) {
            throw new FileNotFoundException("Recording not found: " + in);
        }
        String name = in.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(in.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "." + format.getFormat());
        if (out.equals(in)) {
            return out;
        }
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
        return out;
    }
}
