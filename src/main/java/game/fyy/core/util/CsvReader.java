/*
 * Subclass of javacsv's CsvReader that adds nothing but a constructor taking a Reader, under the
 * game's package name.
 */
package game.fyy.core.util;

import java.io.Reader;

/**
 * Comma-separated reader for the game's data tables (header row, then records). javacsv's
 * reader does the parsing; this class gives it the name the game uses.
 */
public class CsvReader extends com.csvreader.CsvReader {

    public CsvReader(Reader reader) {
        super(reader);
    }
}
