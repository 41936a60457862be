package obfuscated;

/**
 * One row of the document chooser: a folder (with its item count), a document (with its size), or
 * the way back to the parent folder. image names the drawable of the row's icon.
 */
public class FileItem implements Comparable<FileItem> {
    public String name;
    public String data;
    public String date;
    public String path;
    public String image;

    public FileItem(String name, String data, String date, String path, String image) {
        this.name = name;
        this.data = data;
        this.date = date;
        this.path = path;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }

    /** Rows sort by name, letter case aside. */
    @Override
    public int compareTo(FileItem other) {
        return name.compareToIgnoreCase(other.getName());
    }
}
