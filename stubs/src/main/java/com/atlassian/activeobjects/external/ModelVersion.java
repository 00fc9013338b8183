// Stand-in for the AO plugin's ModelVersion (host API, not served by any registry): only the members this project calls.
package com.atlassian.activeobjects.external;

/**
 * An integer model version; a null or blank text is version 0.
 */
public final class ModelVersion implements Comparable<ModelVersion> {

    private final int version;

    private ModelVersion(int version) {
        this.version = version;
    }

    public static ModelVersion valueOf(String version) {
        return new ModelVersion(version == null || version.trim().isEmpty() ? 0 : Integer.parseInt(version.trim()));
    }

    @Override
    public int compareTo(ModelVersion other) {
        return Integer.compare(version, other.version);
    }

    @Override
    public String toString() {
        return String.valueOf(version);
    }
}
