/*
 * Base for JAXB-serialized avatar views that implement Jira's Avatar by delegating each getter to
 * a wrapped Avatar when one is set. Subclasses build either from an id alone or from a loaded
 * Avatar, and supply the per-size URL model exposed as "urls". When no Avatar is wrapped, the
 * getters return fallback values instead of failing.
 */
package com.belvozo.jira.profields.model.avatar.out;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.icon.IconType;

import java.util.function.Function;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Abstract class implementation of Avatar
 */
@XmlRootElement
public abstract class AbstractAvatarModel implements Avatar {

    /**
     * Read only by getId when no Avatar is wrapped; the Avatar constructor leaves it null.
     */
    private Long id;
    private Avatar avatar;


    public AbstractAvatarModel(Long id) {
        this.id = id;
    }

    public AbstractAvatarModel(Avatar avatar) {
        this.avatar = avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public Avatar getAvatar(){
        return avatar;
    }

    @Override
    @XmlElement(name = "id")
    public Long getId() {
        return getAvatarValue(Avatar::getId, this.id);
    }

    @Override
    public Type getAvatarType() {
        return getAvatarValue(Avatar::getAvatarType);
    }

    @Override
    public IconType getIconType() {
        return getAvatarValue(Avatar::getIconType);
    }

    @Override
    public String getFileName() {
        return getAvatarValue(Avatar::getFileName);
    }

    @Override
    public String getContentType() {
        return getAvatarValue(Avatar::getContentType);
    }

    @Override
    @XmlElement(name = "owner")
    public String getOwner() {
        return getAvatarValue(Avatar::getOwner);
    }

    @Override
    @XmlElement(name = "isSystemAvatar")
    public boolean isSystemAvatar() {
        return getAvatarValue(Avatar::isSystemAvatar, false);
    }

    @XmlElement(name="urls")
    public abstract AvatarSizeModel getAvatarSizeModel();


    private <T> T getAvatarValue(Function<Avatar, T> getter) {
        return getAvatarValue(getter, null);
    }

    /**
     * Returns the fallback when no Avatar is set: null for most getters, the constructor id for
     * getId, and false for isSystemAvatar.
     */
    private <T> T getAvatarValue(Function<Avatar, T> getter, T value) {
        return avatar == null ? value : getter.apply(avatar);
    }


}
