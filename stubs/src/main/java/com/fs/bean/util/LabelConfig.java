package com.fs.bean.util;

/**
 * Stand-in for the maker's framework class (not available): the labels of a page; only its type
 * is used here.
 */
public class LabelConfig
{
}
