package com.belrolin.utils

enum class Gender { MALE, FEMALE, UNKNOWN }
