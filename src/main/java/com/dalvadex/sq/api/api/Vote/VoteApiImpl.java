package com.dalvadex.sq.api.api.Vote;

import com.google.gson.reflect.TypeToken;
import com.dalvadex.sq.api.ApiResponse;
import com.dalvadex.sq.api.api.Api;
import com.dalvadex.sq.api.net.HttpEngine;

import org.xutils.ex.HttpException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class VoteApiImpl implements VoteApi {

    private HttpEngine httpEngine;

    public VoteApiImpl() {
        this.httpEngine = HttpEngine.getInstance();
    }

    @Override
    public ApiResponse getMyVoteListData(String token, int pn) {

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("pn", String.valueOf(pn));
        paramMap.put("access_token", token);
        // The anonymous subclass keeps the generic type at runtime, so the response is parsed into
        // ApiResponse.
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        try {
            return (ApiResponse) httpEngine.postHandle(paramMap, type, "/god/vote/199597");
        } catch (HttpException e) {
            // The server answered with an HTTP error, e.g. 401 for a refused token: its status is the
            // error code, which LoadChatDataUtils.handleThrowable takes (401 ends the session).
            return new ApiResponse(String.valueOf(e.getCode()), e.getMessage());
        } catch (IOException e) {
            // Any other IOException (the server was not reached) becomes a CONNECT_TIME_OUT
            // response, so callers never see it thrown.
            return new ApiResponse(Api.TIME_OUT_EVENT, Api.TIME_OUT_EVENT_MSG);
        }
    }
}
