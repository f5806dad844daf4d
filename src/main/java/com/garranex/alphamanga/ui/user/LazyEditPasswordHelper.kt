package com.garranex.alphamanga.ui.user

/** Resolved by EditPasswordActivity; nothing is called on it. */
class LazyEditPasswordHelper
