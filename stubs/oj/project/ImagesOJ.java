// Stand-in for ObjectJ, which no registry serves: only what this plugin and its start call.
package oj.project;

import java.util.ArrayList;
import java.util.List;

/** The images linked to the project, in link order. */
public class ImagesOJ {
    private final List<ImageOJ> images = new ArrayList<ImageOJ>();

    public void addImage(ImageOJ image) {
        images.add(image);
    }

    public int getImagesCount() {
        return images.size();
    }

    public ImageOJ getImageByIndex(int index) {
        return images.get(index);
    }

    /** The image with this file name, or null. */
    public ImageOJ getImageByName(String filename) {
        for (ImageOJ image : images)
            if (image.getFilename().equals(filename))
                return image;
        return null;
    }

    int indexOf(String filename) {
        return images.indexOf(getImageByName(filename));
    }
}
