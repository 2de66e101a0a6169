// CCA: the Mewtwo boss in the Showdown simulator. A Mewtwo registered in globalThis.__ccaMewtwoBosses (by UUID) holds on at 1 HP
// instead of fainting; at half health it Mega Evolves with its Mewtwonite X (phase 2, __ccaMewtwoPhase2Moves); weakened at a
// quarter in phase 2, it may be caught.
(function () {
  const state = globalThis.__ccaMewtwoState = globalThis.__ccaMewtwoState || {};
  Showdown.hooks.damage.push(function (battle, pokemon) {
    const bosses = globalThis.__ccaMewtwoBosses || {};
    if (pokemon.species !== 'mewtwo' || !bosses[pokemon.uuid]) return;
    const s = state[pokemon.uuid] = state[pokemon.uuid] || { phase: 1, weakened: false };
    if (pokemon.hp < 1) pokemon.hp = 1;
    if (s.phase === 1 && pokemon.hp * 2 <= pokemon.maxhp) {
      s.phase = 2;
      battle.add('-mega', pokemon.ident() + '|Mewtwo|Mewtwonite X');
      pokemon.setMoves(globalThis.__ccaMewtwoPhase2Moves || []);
      battle.add('message', 'Mewtwo Mega Evolved into Mega Mewtwo X!');
    }
    if (s.phase === 2 && !s.weakened && pokemon.hp * 4 <= pokemon.maxhp) {
      s.weakened = true;
      battle.add('message', "The Mewtwo is weakened, now's your chance to catch it!");
    }
  });
})();
