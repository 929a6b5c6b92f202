// Stand-in for the photo-selector library's photo: the file path of one picked image. Two
// models of the same path are equal.
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    private final String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoModel && String.valueOf(originalPath).equals(String.valueOf(((PhotoModel) o).originalPath));
    }

    @Override
    public int hashCode() {
        return String.valueOf(originalPath).hashCode();
    }
}
