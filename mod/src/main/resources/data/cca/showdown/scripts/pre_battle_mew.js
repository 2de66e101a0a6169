// CCA: the Mew boss in the Showdown simulator. A Mew registered in globalThis.__ccaMewBosses (by UUID) holds on at 1 HP instead of
// fainting; at half health it turns serious (its phase-2 moves, __ccaMewPhase2Moves); at a quarter it is weakened, which the
// server reads as the signal that Mew may now be caught.
(function () {
  const state = globalThis.__ccaMewState = globalThis.__ccaMewState || {};
  Showdown.hooks.damage.push(function (battle, pokemon) {
    const bosses = globalThis.__ccaMewBosses || {};
    if (pokemon.species !== 'mew' || !bosses[pokemon.uuid]) return;
    const s = state[pokemon.uuid] = state[pokemon.uuid] || { phase: 1, weakened: false };
    if (pokemon.hp < 1) pokemon.hp = 1;
    if (s.phase === 1 && pokemon.hp * 2 <= pokemon.maxhp) {
      s.phase = 2;
      pokemon.setMoves(globalThis.__ccaMewPhase2Moves || []);
      battle.add('message', 'Mew is getting serious!');
    }
    if (!s.weakened && pokemon.hp * 4 <= pokemon.maxhp) {
      s.weakened = true;
      battle.add('message', "Mew is weakened, now's your chance to catch it!");
    }
  });
})();
