/*
 * Fluent contract for zip archives: create picks the destination, the add overloads put one entry,
 * taken from a path, File or InputStream, under an optional name, and close ends the archive;
 * every method except close returns a ZipFile so calls can be chained.
 */
package br.com.zenlenor.framework.zip;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public interface ZipFile {
    ZipFile create(String arquivo) throws IOException;
    ZipFile create(File arquivo) throws IOException;
    ZipFile open(String arquivo) throws IOException;
    ZipFile open(File arquivo) throws IOException;
    ZipFile open(InputStream is) throws IOException;
    ZipFile add(String arquivo) throws IOException;
    ZipFile add(String arquivo, String nomeEmZip) throws IOException;
    ZipFile add(File arquivo) throws IOException;
    ZipFile add(File arquivo, String nomeEmZip) throws IOException;
    ZipFile add(InputStream is, String nomeEmZip) throws IOException;
    ZipFile remove(String arquivo) throws FileNotFoundException;

    void close() throws IOException;

}
