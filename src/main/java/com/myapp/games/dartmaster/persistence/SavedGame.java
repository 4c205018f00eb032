package com.myapp.games.dartmaster.persistence;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * A game a player left at logout, stored as its serialized bytes.
 */
@Entity
public class SavedGame implements Serializable
{
	@Id
	@GeneratedValue
	private long id;
	private long playerId;
	@Lob
	private byte[] game;
	
	protected SavedGame()
	{
		// for JPA
	}
	
	SavedGame(long playerId, byte[] game)
	{
		this.playerId = playerId;
		this.game = game;
	}
	
	byte[] getGame()
	{
		return game;
	}
}
