package com.belvozo.jira.profields.model.avatar.out;

/**
 * Interface representing the avatar size model.
* */
public interface AvatarSizeModel {

}
