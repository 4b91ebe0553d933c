package com.calverex.smart.ipc.localphotovideo.utils

/** The list cut into runs of at most [size] items, in order. */
fun <T> segment(list: List<T>, size: Int): MutableList<MutableList<T>> =
    list.chunked(size).map { it.toMutableList() }.toMutableList()
