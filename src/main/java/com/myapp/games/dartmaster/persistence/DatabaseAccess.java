/*
 * Stores players and their saved games through the two Spring Data repositories. createPlayer
 * salts and hashes the password before saving. loginPlayer reads the salt back from the stored
 * string, rehashes the given password with it and compares the two whole strings. Games are kept
 * as Java-serialized bytes: saveGames replaces all of a player's stored games, and getSavedGames
 * reads them back in id order.
 */
package com.myapp.games.dartmaster.persistence;

import com.myapp.games.dartmaster.AbstractGame;
import com.myapp.games.dartmaster.Player;
import com.myapp.games.dartmaster.persistence.crud.PlayerRepository;
import com.myapp.games.dartmaster.persistence.crud.SavedGameRepository;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Users and their saved games. Passwords are kept as a salted SHA-256 digest, "salt:digest".
 */
public class DatabaseAccess
{
	private static final SecureRandom RANDOM = new SecureRandom();
	
	@Inject
	private PlayerRepository playerRepository;
	@Inject
	private SavedGameRepository savedGameRepository;
	
	public void createPlayer(Player player, String password)
	{
		// A fresh 16-byte salt per player, so equal passwords give different stored strings.
		byte[] salt = new byte[16];
		RANDOM.nextBytes(salt);
		player.setPasswordHash(hash(password, salt));
		// persists this object, which gets the generated id
		playerRepository.save(player);
	}
	
	public boolean isUsernameTaken(String name)
	{
		return playerRepository.existsByNameIgnoreCase(name);
	}
	
	/**
	 * @return the stored player, or null for an unknown name or a wrong password
	 */
	public Player loginPlayer(String name, String password)
	{
		Player player = playerRepository.findFirstByNameIgnoreCase(name);
		if (player == null) {
			return null;
		}
		String stored = player.getPasswordHash();
		// Base64 text holds no colon, so the first colon splits the salt from the digest.
		byte[] salt = Base64.getDecoder().decode(stored.substring(0, stored.indexOf(':')));
		// MessageDigest.isEqual takes time that does not depend on where the bytes first differ.
		boolean matches = MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8),
				hash(password, salt).getBytes(StandardCharsets.UTF_8));
		return matches ? player : null;
	}
	
	public void saveGames(Player player, Collection<AbstractGame> games)
	{
		// Deletes first, so the player ends with exactly the given games; an empty collection
		// leaves none.
		savedGameRepository.deleteAll(savedGameRepository.findByPlayerIdOrderById(player.getId()));
		savedGameRepository.saveAll(games.stream()
				.map(g -> new SavedGame(player.getId(), SerializationUtils.serialize(g)))
				.collect(Collectors.toList()));
	}
	
	public List<AbstractGame> getSavedGames(Player player)
	{
		return savedGameRepository.findByPlayerIdOrderById(player.getId()).stream()
				.map(s -> SerializationUtils.<AbstractGame>deserialize(s.getGame()))
				.collect(Collectors.toList());
	}
	
	private static String hash(String password, byte[] salt)
	{
		try {
			// Hashes the salt followed by the password's UTF-8 bytes. Every Java platform must
			// support SHA-256, so the checked exception is wrapped as unchecked.
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(salt);
			byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash);
		}
		catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
