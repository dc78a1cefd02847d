package com.fs.bean.util;

/**
 * Stand-in for the maker's framework class (not available): the permissions of a call; only its
 * type is used here.
 */
public class PermissionBean
{
}
