/*
 * Single enum constant whose getInstance returns a fresh ZipFileImpl on every call.
 */
package br.com.zenlenor.framework.zip;

public enum ZipFactory {

    INSTANCE;

    public ZipFile getInstance() {
        return new ZipFileImpl();
    }
}
