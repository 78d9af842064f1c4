-- The preset rigs offered by ConfigSelectDialog (norvano_config.db), built into target/assets by the
-- build after norvano_save.sql, whose schema it shares. Version 2.
PRAGMA user_version = 2;
BEGIN;
-- conf_canna.tipo: 1 bolognese, 3 spinning (RodSettings); lunghezza in cm (300 to 900).
INSERT INTO configurazioni (_id, nome, descrizione, protetto) VALUES
  (1, 'PRESET_BOLOGNESE', 'Bolognese rod, float and split shot', 'N'),
  (2, 'PRESET_SPINNING', 'Spinning rod, no float', 'N');
INSERT INTO conf_canna (id_configurazione, lunghezza, colore, tipo) VALUES
  (1, 500, 'grigio_s', 1),
  (2, 300, 'grigio_c', 3);
INSERT INTO conf_mulinello (id_configurazione, rapporto) VALUES
  (1, 50),
  (2, 60);
INSERT INTO conf_lenza (id_configurazione, filo_misura, filo_colore, filo_tipo) VALUES
  (1, 14, 'neutro', 0),
  (2, 22, 'verde_flu', 0);
INSERT INTO conf_finale (_id, id_configurazione, lunghezza, posizione_bracciolo, in_uso, tipo, filo_misura,
  filo_colore, filo_tipo) VALUES
  (1, 1, 10, 0, 'TRUE', 0, 12, 'neutro', 0),
  (2, 2, 10, 0, 'TRUE', 0, 20, 'neutro', 0);
INSERT INTO conf_amo (id_configurazione, id_finale, distanza_amo, misura, filo, gambo, curva, punta,
  ardiglione, colore) VALUES
  (1, 1, 0, 16, 'fine', 'corto', 'crystal', 'dritta', 'piccolo', 'grigio'),
  (2, 2, 0, 8, 'fine', 'corto', 'crystal', 'dritta', 'piccolo', 'bronzo');
INSERT INTO conf_galleggiante (id_configurazione, distanza_amo, galleggiante, peso, tipo, stopper) VALUES
  (1, 150, 'GALLEGGIANTE_0', 400, 'fisso', 0),
  (2, 0, 'GALLEGGIANTE_VOID', 0, 'fisso', 0);
INSERT INTO conf_piombino (id_configurazione, distanza_amo, distanza_girella, peso, tipo, forma, attacco) VALUES
  (1, 90, 0, 100, 'fisso', 'sferica', 'lenza'),
  (1, 80, 0, 100, 'fisso', 'sferica', 'lenza'),
  (1, 60, 0, 100, 'fisso', 'sferica', 'lenza');
COMMIT;
