/*
 * Declares the paged vote-list request, which takes an access token and a page number.
 */
package com.dalvadex.sq.api.api.Vote;

import com.dalvadex.sq.api.ApiResponse;

public interface VoteApi {

    ApiResponse getMyVoteListData(String accessToken, int pn);
}
