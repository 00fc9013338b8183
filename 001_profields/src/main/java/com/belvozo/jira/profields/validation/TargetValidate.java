package com.belvozo.jira.profields.validation;

/**
 * Indica información de un objecto a validar
 */
public interface TargetValidate {
}
