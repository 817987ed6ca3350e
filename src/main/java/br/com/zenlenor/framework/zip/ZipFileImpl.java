/*
 * Writes a zip archive through a single ZipOutputStream: create wraps a file or stream, each add
 * copies one input into a new entry, and close finishes it. create must come first, because
 * outputStream stays null until then and add or close would throw NullPointerException.
 */
package br.com.zenlenor.framework.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipFileImpl implements ZipFile {

    private static final int BUFFER_SIZE = 1024;
    private ZipOutputStream outputStream;
    private ZipInputStream inputStream;
    private boolean isCreated = false;

    protected ZipFileImpl() { }

    @Override
    public ZipFile create(String arquivo) throws IOException {
        File file = new File(arquivo);
        return create(file);
    }

    @Override
    public ZipFile create(File arquivo) throws IOException {
        FileOutputStream fos = new FileOutputStream(arquivo);
        return create(fos);
    }

    /**
     * Not in the ZipFile interface; writes the archive to any stream, which close() later closes.
     */
    public ZipFile create(OutputStream fos) throws IOException {
        outputStream = new ZipOutputStream(fos);
        return this;
    }

    @Override
    public ZipFile open(String arquivo) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ZipFile open(File arquivo) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ZipFile open(InputStream is) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ZipFile add(String arquivo) throws IOException {
        File file = new File(arquivo);
        return add(file);
    }

    @Override
    public ZipFile add(String arquivo, String nomeEmZip) throws IOException {
        File file = new File(arquivo);
        return add(file, nomeEmZip);
    }

    @Override
    public ZipFile add(File arquivo) throws IOException {
        // The entry takes the file's bare name, so /a/x.txt becomes x.txt; a second entry with the
        // same name makes ZipOutputStream throw ZipException.
        FileInputStream fis = new FileInputStream(arquivo);

        try {
            return add(fis, arquivo.getName());
        } finally {
            fis.close();
        }
    }

    @Override
    public ZipFile add(File arquivo, String nomeEmZip) throws IOException {
        FileInputStream fis = new FileInputStream(arquivo);

        try {
            return add(fis, nomeEmZip);
        } finally {
            fis.close();
        }
    }

    @Override
    public ZipFile add(InputStream is, String nomeEmZip) throws IOException {
        ZipEntry zipEntry = new ZipEntry(nomeEmZip);
        outputStream.putNextEntry(zipEntry);

        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesLidos = 0;
        // Copies in chunks of up to 1024 bytes until read returns -1, so 2500 bytes go as 1024,
        // 1024 and 452; the caller still owns and must close is.
        while ((bytesLidos = is.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesLidos);
        }

        outputStream.closeEntry();
        return this;
    }

    @Override
    public ZipFile remove(String arquivo) throws FileNotFoundException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void close() throws IOException {
            // Writes the zip's central directory and closes the underlying stream; without it the
            // archive is incomplete.
            outputStream.close();
    }
}
