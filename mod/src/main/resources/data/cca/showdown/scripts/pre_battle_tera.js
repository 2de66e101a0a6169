// CCA: start-of-battle markers on wild teams (set by the server in the packed team's extra fields 6-8): a Pokémon marked
// "auto battle tera" (6) or "rogue tera" (8) Terastallizes into its Tera type (field 5) as the battle starts; a "rogue mega" (7)
// is announced.
(function () {
  Showdown.hooks.start.push(function (battle) {
    const pokemon = battle.active('p2');
    if (!pokemon) return;
    if (pokemon.marker(6) === '1' || pokemon.marker(8) === '1') {
      battle.add('-terastallize', pokemon.ident() + '|' + (pokemon.marker(5) || 'normal'));
    }
    if (pokemon.marker(7) === '1') {
      battle.add('message', 'The Rogue Mega ' + pokemon.ident().substring(5) + ' is enraged!');
    }
  });
})();
