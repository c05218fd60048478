package cafe.adriel.androidaudioconverter.callback;

/** Stand-in for AndroidAudioConverter's load callback (cafe.adriel, not served here). */
public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
