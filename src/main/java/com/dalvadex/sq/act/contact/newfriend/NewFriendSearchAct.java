package com.dalvadex.sq.act.contact.newfriend;

import com.dalvadex.sq.act.contact.addfriend.AddFriendsAct;

/**
 * Search for a new friend by phone number or user number.
 */
public class NewFriendSearchAct extends AddFriendsAct {
}
