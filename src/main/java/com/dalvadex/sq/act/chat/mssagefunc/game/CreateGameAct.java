package com.dalvadex.sq.act.chat.mssagefunc.game;

/**
 * The red packet game of a group (extras gno, gp, tp): the packet is made as in SendRedpAct,
 * without the room's limits.
 */
public class CreateGameAct extends SendRedpAct {
}
