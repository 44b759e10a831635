/*
 * Identifies a drawer list row as either a header, given by headerIndex, or a child at childIndex
 * under that header.
 */
package dmytro.palamarchuk.diary.adapters.drawer.util;

public class ViewType {
    private int headerIndex;
    private int childIndex;
    private boolean isHeader;

    /**
     * With this constructor, childIndex stays zero.
     */
    public ViewType(int headerIndex, boolean isHeader) {
        this.headerIndex = headerIndex;
        this.isHeader = isHeader;
    }

    public ViewType(int headerIndex, int childIndex, boolean isHeader) {
        this.headerIndex = headerIndex;
        this.childIndex = childIndex;
        this.isHeader = isHeader;
    }

    public int getHeaderIndex() {
        return headerIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public boolean isHeader() {
        return isHeader;
    }
}
