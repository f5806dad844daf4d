package com.garranex.alphamanga.model.validators

/** Resetting follows the same rules, with the mailed key in place of the current password. */
typealias ResetPasswordValidator = EditPasswordValidator
