/*
 * Spring Data derives the query: one player's saved games, ordered by id.
 */
package com.myapp.games.dartmaster.persistence.crud;

import com.myapp.games.dartmaster.persistence.SavedGame;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SavedGameRepository extends JpaRepository<SavedGame, Long>
{
	List<SavedGame> findByPlayerIdOrderById(long playerId);
}
