package com.velroren.reader.ui.reader;

/** The reader keeps a field of this type and never sets it. */
public class ReaderHelper {
}
