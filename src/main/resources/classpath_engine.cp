# Jars copied into the engine boot folder before the parsing sub-process starts, separated by ";".
# None: the sub-process runs on the class path of this program.
