package cafe.adriel.androidaudioconverter.model;

/** Stand-in for AndroidAudioConverter's target formats (cafe.adriel, not served here). */
public enum AudioFormat {
    MP3;

    /** The file extension the converted file gets. */
    public String getFormat() {
        return name().toLowerCase();
    }
}
