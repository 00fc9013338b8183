/*
 * Exposes one avatar image URL per Jira avatar size, serialized under pixel-dimension keys such as
 * "48x48" plus a "default" entry. Each getter only picks an Avatar.Size and delegates to
 * getUrlAvatar. Subclasses implement getUrlAvatar to build the URL for a project or a user, and
 * they decide what a failure or a missing owner returns.
 */
package com.belvozo.jira.profields.model.avatar.out;

import com.atlassian.jira.avatar.Avatar;

import javax.xml.bind.annotation.XmlElement;

/**
 * Abstract class implementation of AvatarSizeModel
 */
public abstract class AbstractAvatarSizeModel implements AvatarSizeModel {

    private final Avatar avatar;


    public AbstractAvatarSizeModel(Avatar avatar) {
        this.avatar = avatar;
    }


    @XmlElement(name = "384x384")
    public String getRetinaXXXLARGE3X() {
        return getUrlAvatar(Avatar.Size.RETINA_XXXLARGE_3X);
    }

    @XmlElement(name = "288x288")
    public String getRetinaXXLARGE3X() {
        return getUrlAvatar(Avatar.Size.RETINA_XXLARGE_3X);
    }

    @XmlElement(name = "256x256")
    public String getRetinaXXXLARGE() {
        return getUrlAvatar(Avatar.Size.RETINA_XXXLARGE);
    }

    @XmlElement(name = "192x192")
    public String getRetinaXXLARGE() {
        return getUrlAvatar(Avatar.Size.RETINA_XXLARGE);
    }

    @XmlElement(name = "128x128")
    public String getXXXLARGE() {
        return getUrlAvatar(Avatar.Size.XXXLARGE);
    }

    @XmlElement(name = "96x96")
    public String getXXLARGE() {
        return getUrlAvatar(Avatar.Size.XXLARGE);
    }

    @XmlElement(name = "64x64")
    public String getXLARGE() {
        return getUrlAvatar(Avatar.Size.XLARGE);
    }

    @XmlElement(name = "48x48")
    public String getLARGE() {
        return getUrlAvatar(Avatar.Size.LARGE);
    }

    @XmlElement(name = "32x32")
    public String getMEDIUM() {
        return getUrlAvatar(Avatar.Size.MEDIUM);
    }

    @XmlElement(name = "24x24")
    public String getNORMAL() {
        return getUrlAvatar(Avatar.Size.NORMAL);
    }

    @XmlElement(name = "16x16")
    public String getSMALL() {
        return getUrlAvatar(Avatar.Size.SMALL);
    }

    /**
     * Uses Avatar.Size.defaultSize(), so the size behind this key is chosen by Jira rather than
     * fixed here.
     */
    @XmlElement(name = "default")
    public String getDefault() {
        return getUrlAvatar(Avatar.Size.defaultSize());
    }


    /**
     * Returns the URL for one size. Each getter above calls it once, so serializing the model
     * makes one call per key, twelve in all.
     */
    protected abstract String getUrlAvatar(Avatar.Size size);


}
