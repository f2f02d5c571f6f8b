package com.dalvadex.sq.model.phonecontacts;

import com.google.gson.Gson;

import java.util.List;

public class MatchPhoneContactReponse {
    private List<PhoneContact> matchFriends;

    public static MatchPhoneContactReponse fromJson(String json) {
        return new Gson().fromJson(json, MatchPhoneContactReponse.class);
    }

    public List<PhoneContact> getMatchFriends() {
        return matchFriends;
    }
}
