package com.bratevio.gamexddgcsg.loader;

/**
 * 一次加载的结果; buf 为 null 表示加载失败
 */
public class LoaderInfo {
    public byte[] buf;
}
