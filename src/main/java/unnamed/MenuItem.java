/*
 * Base entry for a BrowseList: it shows its text, is selectable, has no icon or audio, and does
 * nothing on activation unless a subclass overrides activate.
 */
package unnamed;

import com.belravan.display.BrowseList;
import com.belravan.display.Image;

import java.io.InputStream;

public class MenuItem implements BrowseList.Item {

    String text;

    MenuItem() {
    }

    public final void setText(String text) {
        this.text = text;
    }

    /**
     * RhythmMenu calls this when Right is pressed on the focused entry.
     */
    void activate() {
    }

    public boolean isSelectable() {
        return true;
    }

    public Object getText() {
        return text;
    }

    public Image getIcon() {
        return null;
    }

    public InputStream getAudioStream() {
        return null;
    }

    public String getAudioMimeType() {
        return null;
    }

    public String toString() {
        return text;
    }

}
