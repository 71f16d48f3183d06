package com.symevik.keepmemo.bean;

/**
 * Body and answer of the Douyin login token call; no code reads its fields.
 */
public class DYAuthToken {
}
