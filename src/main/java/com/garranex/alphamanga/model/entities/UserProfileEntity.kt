package com.garranex.alphamanga.model.entities

/** The profile endpoint answers what a profile update does: the name and the image URL. */
typealias UserProfileEntity = ProfileUpdateEntity
