package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

/**
 * Stand-in for AndroidAudioConverter's conversion callback (cafe.adriel, not served here); called
 * on the main thread.
 */
public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
