package com.baidu.mapapi;

/** Stand-in for the map SDK's coordinate types (stubs/, not the real SDK). */
public enum CoordType {
    BD09LL, GCJ02
}
