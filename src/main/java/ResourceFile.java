/*
 * Holds a whole resource file in memory and reads it front to back. The constructor opens the file
 * twice: a first pass reads it byte by byte only to count its size and allocate data, and a second
 * pass fills data. position is a cursor that readByte moves by one and readShort by two; rewind
 * and seek move it, and reset also drops data. loadImage is separate, a static helper that loads
 * /<id>.png and returns null if it cannot be opened.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceFile {
    InputStream stream;
    int size;
    byte[] data;
    private int position; // 读取位置

    /**
     * type 1=sound (.wav), 2=map (.map), 3=data (.dat)
     */
    public ResourceFile(int id, int type) {
        String prefix = null, suffix = null;
        try {
            switch (type) {
                case 1:
                    prefix = "/sound/";
                    suffix = ".wav";
                    break;
                case 2:
                    prefix = "/map/";
                    suffix = ".map";
                    break;
                case 3:
                    prefix = "/data/";
                    suffix = ".dat";
                    break;
            }
            // 先读取文件大小
            stream = getClass().getResourceAsStream(prefix + id + suffix);
            size = 0;
            while (stream.read() != -1) {
                size++;
            }
            data = new byte[size];
            stream.close();
        } catch (IOException ioe) {
            System.out.println("Resource() error:" + ioe);
        }
        try {
            // 读取文件内容
            stream = getClass().getResourceAsStream(prefix + id + suffix);
            // A stream may return fewer bytes than asked for, so it is read until the buffer is full.
            int done = 0, count;
            while (done < size && (count = stream.read(data, done, size - done)) > 0) {
                done += count;
            }
            stream.close();
        } catch (IOException ioe) {
            System.out.println("Resource() error:" + ioe);
        }
        this.position = 0;
    }

    public void reset() {
        this.position = 0;
        data = null;
        size = 0;
    }
    public void rewind() {
        this.position = 0;
    }
    public void seek(int pos) {
        this.position = pos;
    }

    public int getSize() {
        return this.size;
    }
    public static Image loadImage(int id) {
        Image img = null;
        try {
            img = Image.createImage("/" + id + ".png");
        } catch (IOException e) {
            System.out.println("Didn't open a image file" + id);
        }
        return img;
    }

    // 读取两字节整数 (big-endian)，自动前进
    public int readShort() {
        // Adding 256 and masking gives the unsigned value of a signed byte; bytes 0x01 and 0xF4
        // read as 256 + 244 = 500.
        int b1 = ((data[position + 1] + 256) & 0xFF);
        int b0 = ((data[position] + 256) & 0xFF);
        int result = (b0 << 8) + b1;
        position += 2;
        return result;
    }
    // 读取一个字节，自动前进
    public byte readByte() {
        // Neither read checks against size: reading past the end, or after reset sets data to
        // null, throws.
        byte result = data[position];
        position++;
        return result;
    }
}
