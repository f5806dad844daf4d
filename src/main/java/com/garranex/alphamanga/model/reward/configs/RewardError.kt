package com.garranex.alphamanga.model.reward.configs

/** Why a reward video did not load or show. */
enum class RewardError { NETWORK_ERROR, AD_NETWORK_TIME_OUT, NO_FILL, OTHER }
