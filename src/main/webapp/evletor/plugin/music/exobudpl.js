// Music play list: one mkList("link","name"); call per line.
