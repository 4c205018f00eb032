package com.myapp.games.dartmaster;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * A player of the session's games, and the stored user. Stats and session score span the session
 * and are not stored.
 */
@Entity
public class Player implements Serializable
{
	@Id
	@GeneratedValue
	private long id;
	private String name;
	private String passwordHash;
	@Transient
	private StatisticsCollector stats = new StatisticsCollector();
	@Transient
	private int sessionScore;
	
	protected Player()
	{
		// for JPA
	}
	
	public Player(String name)
	{
		this.name = name;
	}
	
	void addSessionScore(int points)
	{
		sessionScore += points;
	}
	
	public long getId()
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getPasswordHash()
	{
		return passwordHash;
	}
	
	public void setPasswordHash(String passwordHash)
	{
		this.passwordHash = passwordHash;
	}
	
	public StatisticsCollector getStats()
	{
		return stats;
	}
	
	public int getSessionScore()
	{
		return sessionScore;
	}
	
	@Override
	public String toString()
	{
		return name;
	}
}
