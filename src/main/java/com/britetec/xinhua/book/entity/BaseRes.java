/*
 * Empty abstract base for response types; it declares no members.
 */
package com.britetec.xinhua.book.entity;

public abstract class BaseRes {
}
