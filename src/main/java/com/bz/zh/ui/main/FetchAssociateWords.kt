/*
 * Loads the search associate words from the API singleton and returns them as a list.
 */
package com.bz.zh.ui.main

import com.bz.zh.db.SearchAssociateWordsDaoVO
import com.bz.zh.net.Api

internal suspend fun fetchSearchAssociateWords(): ArrayList<SearchAssociateWordsDaoVO> =
    Api
        .getInstance()
        .getAssociateWords()
