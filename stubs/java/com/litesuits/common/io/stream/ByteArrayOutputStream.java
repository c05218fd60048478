package com.litesuits.common.io.stream;

/**
 * Stand-in for lite-common's ByteArrayOutputStream (com.litesuits.common, not served here): an
 * in-memory byte sink whose toByteArray returns everything written, as java.io's is.
 */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {
    public ByteArrayOutputStream() {
        super();
    }
}
